package eu.weldador.filemanager

import androidx.appcompat.app.AppCompatActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Deletes files on Dispatchers.IO; the Remove...Coroutine classes read its fields and tell the
 * listener when done.
 */
internal class FileRemover(val fileManager: FileManager,
                           val activity: AppCompatActivity,
                           val listener: FileManager.FileRemoveListener?
) : CoroutineScope by CoroutineScope(Dispatchers.IO) {

    /**
     * Returns at once. The deletion runs later on an IO thread, and the listener hears when it is
     * done.
     */
    fun removeFilesByUrl(urls: List<String>, storageType: FileManager.StorageType, flag: Int) {
        launch { RemoveFilesByUrlCoroutine(this@FileRemover, urls, storageType, flag).removeFiles() }
    }

    fun removeFilesFromDirectory(directory: File, flag: Int) {
        launch { RemoveFilesFromDirectoryCoroutine(this@FileRemover, directory, flag).removeFiles() }
    }

    // Empties the directory and keeps the directory itself.
    fun removeFilesFromDirectory(directory: File) {
        // listFiles gives null for a missing or unreadable directory, and then nothing is deleted.
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }
}
