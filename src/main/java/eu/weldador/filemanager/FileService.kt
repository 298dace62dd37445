package eu.weldador.filemanager

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit calls that GET a whole URL; the base URL of the Retrofit instance is not used.
 */
interface FileService {
    /**
     * Without Streaming, the whole body is read into memory before the call completes.
     */
    @GET
    fun downloadFileFromUrl(@Url url: String): Call<ResponseBody>

    // Streaming hands the body over unread, so large files are not held in memory.
    @Streaming
    @GET
    fun downloadFileStreamFromUrl(@Url url: String): Call<ResponseBody>
}
