package eu.weldador.filemanager

import java.io.File

internal class RemoveFilesByUrlCoroutine(private val remover: FileRemover, private val urls: List<String>, private val storageType: FileManager.StorageType, private val flag: Int) {
    fun removeFiles() { // some long running task: delete files
        urls.forEach{url ->
            val file = File(remover.fileManager.getStoragePathFromUrl(url, storageType))
            if (file.exists() && file.isFile) file.delete()
        }
        // notify the listener on the UI thread, only while the activity is still alive
        if (remover.listener != null && !remover.activity.isFinishing && !remover.activity.isDestroyed) remover.activity.runOnUiThread { remover.listener?.onFilesRemoved(flag) }
    }
}
