/*
 * Loads one city's localized fields by id and streams the result as a Room Flowable. Each stored
 * resource id is resolved against the table named by CITIES_TABLE for the requested language.
 */
package eu.weldador.artnouveau.model.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import eu.weldador.artnouveau.model.entity.City
import eu.weldador.artnouveau.model.entity.CityData
import io.reactivex.Flowable

@Dao
abstract class CityDao: BaseDao<City> {
    /**
     * Name and description use INNER JOIN, so a city lacking either text in languageId yields an
     * empty list. The filter name, filter description and guided tour name use LEFT JOIN and come
     * back null when untranslated.
     */
    @Transaction
    @Query("SELECT cities.id, cities.latitude, cities.longitude, cities.background, city_name.value AS name, " +
            "city_desc.value AS description, city_filter_desc.value AS filterDescription, " +
            "city_filter_name.value AS filterName, city_guid.value AS guidedTourName FROM cities " +
            "INNER JOIN '$CITIES_TABLE' AS city_name ON cities.name = city_name.resId AND city_name.langId = :languageId " +
            "INNER JOIN '$CITIES_TABLE' AS city_desc ON cities.description = city_desc.resId AND city_desc.langId = :languageId " +
            "LEFT JOIN '$CITIES_TABLE' AS city_filter_desc ON cities.filterDesc = city_filter_desc.resId AND city_filter_desc.langId = :languageId " +
            "LEFT JOIN '$CITIES_TABLE' AS city_filter_name ON cities.filterName = city_filter_name.resId AND city_filter_name.langId = :languageId " +
            "LEFT JOIN '$CITIES_TABLE' AS city_guid ON cities.guidedTourName = city_guid.resId AND city_guid.langId = :languageId " +
            "WHERE cities.id = :cityId")
    abstract fun getCityById(languageId: Int, cityId: Int): Flowable<List<CityData>>
}
