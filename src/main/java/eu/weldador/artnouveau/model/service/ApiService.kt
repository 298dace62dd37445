/*
 * Retrofit interface for two server checks: each method POSTs its request object as the JSON-free
 * body Retrofit's converter produces and emits the parsed reply through an RxJava Observable.
 */
package eu.weldador.artnouveau.model.service

import eu.weldador.artnouveau.model.request.DatabaseUpdateRequest
import eu.weldador.artnouveau.model.request.ResourceUpdateRequest
import eu.weldador.artnouveau.model.response.DatabaseUpdateResponse
import eu.weldador.artnouveau.model.response.ResourceUpdateResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    /**
     * Relative path, resolved against the base URL the Retrofit instance was given.
     */
    @POST("update_database")
    fun checkDatabaseUpdate(
        @Body request: DatabaseUpdateRequest
    ): Observable<DatabaseUpdateResponse>

    @POST("update_resources")
    fun checkResourceUpdate(
        @Body request: ResourceUpdateRequest
    ): Observable<ResourceUpdateResponse>

}
