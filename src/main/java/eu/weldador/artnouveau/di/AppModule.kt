/*
 * Declares the app's Koin singletons and how they feed each other. The OkHttp client is injected
 * into Retrofit and Retrofit builds the ApiService, while Preferences and Picasso get the
 * application context. Each is created once, on first request.
 */
package eu.weldador.artnouveau.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.picasso.Picasso
import eu.weldador.artnouveau.model.service.ApiService
import eu.weldador.artnouveau.utils.Preferences
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object AppModule {

    val appModule = module {

        single { Preferences(androidContext()) }

        single {
            val builder = OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)

            // The interceptor is added with level NONE, so it logs nothing unless the level is
            // raised.
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            builder.addNetworkInterceptor(httpLoggingInterceptor).build()
        }

        single {
            Retrofit.Builder()
                    .client(get())
                    .baseUrl("https://gallery.example/wp-json/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .build()
        }

        single { get<Retrofit>().create(ApiService::class.java) }

        single {
            Picasso.Builder(androidContext())
                    .indicatorsEnabled(false)
                    .loggingEnabled(false)
                    .build()
        }
    }
}
