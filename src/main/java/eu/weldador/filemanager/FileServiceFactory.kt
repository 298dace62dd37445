/*
 * Creates a FileService from the given Retrofit instance on each call.
 */
package eu.weldador.filemanager

import retrofit2.Retrofit

class FileServiceFactory(private val retrofit: Retrofit) {
    fun getFileDownloaderServiceInstance(): FileService = retrofit.create(FileService::class.java)
}
