package eu.weldador.filemanager

import java.io.File

internal class RemoveFilesFromDirectoryCoroutine(private val remover: FileRemover, private val directory: File, private val flag: Int) {
    fun removeFiles() { // some long running task: delete files
        // The flag argument is absent, so this calls the FileRemover overload that does the
        // actual deletion.
        remover.removeFilesFromDirectory(directory)
        // notify the listener on the UI thread, only while the activity is still alive
        if (remover.listener != null && !remover.activity.isFinishing && !remover.activity.isDestroyed) remover.activity.runOnUiThread { remover.listener?.onFilesRemoved(flag) }
    }
}
