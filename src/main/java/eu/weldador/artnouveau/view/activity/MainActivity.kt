/*
 * Runs the app's home screen. After inflating the layout it asks loadCity for the selected city
 * and writes its name into the header. It wires the hamburger, QR, drawer-menu and on-screen tile
 * controls to start the list, info and settings screens, and it shows the version string. The
 * drawer's building-type submenu is toggled through isMenuBuildingTypeOpen, which must stay in
 * step with the typeList visibility and the arrow rotation. A URI carried by the launching intent
 * is passed on to the building list under Constants.QR_KEY.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import eu.weldador.artnouveau.BuildConfig
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.PoiType
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.Constants

class MainActivity : BaseActivity() {

    /**
     * True while typeList is shown; it starts false, so the first tap on the selector opens the
     * submenu.
     */
    private var isMenuBuildingTypeOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // setCity reads CityHolder.selectedCity with !!, so it relies on loadCity having stored a
        // city before invoking this callback.
        loadCity {
            setCity()
        }

        findViewById<ImageView>(R.id.hamburgerButton).setOnClickListener {
            // The check means a tap while the drawer is already open does nothing instead of
            // reopening it.
            if (!findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)) {
                findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
            }
        }

        findViewById<ImageView>(R.id.qrButton).setOnClickListener {
            val intent = Intent(this, BarcodeScannerActivity::class.java)
            // REQUEST_CODE tags the scanner result; a result handler must check for the same code.
            ActivityCompat.startActivityForResult(this, intent, REQUEST_CODE, null)
        }

        addNavigationMenuClickListeners()
        addListMenuClickListeners()

        if (preferences.isFirstRun) {
            preferences.isFirstRun = false
        }

        // The suffix marks debug builds, e.g. VERSION_NAME "1.2" gives "1.2d" in debug and "1.2"
        // in release, and that text fills the menu_version format.
        findViewById<TextView>(R.id.versionText).text = String.format(
            getString(
                R.string.menu_version,
                "${BuildConfig.VERSION_NAME}${if (BuildConfig.DEBUG) "d" else ""}"
            )
        )

        // a URI from the launching intent (scanned QR link) opens the building list
        intent?.data?.run {
            // Inside run the receiver is the intent's Uri, so toString() passes the full URI text
            // as the QR extra.
            startActivity(Intent(this@MainActivity, BuildingListActivity::class.java).putExtra(Constants.QR_KEY, toString()))
        }
    }

    private fun setCity() {
        // The !! throws if no city has been selected by the time this runs.
        findViewById<TextView>(R.id.cityName).text = CityHolder.selectedCity!!.name
    }

    private fun addNavigationMenuClickListeners() {
        // A tap flips the building-type submenu between shown and hidden.
        findViewById<ConstraintLayout>(R.id.navigationTypeSelector).setOnClickListener {
            manageBuildingTypeOpenState()
        }

        findViewById<ConstraintLayout>(R.id.menuTours).setOnClickListener {
            startActivity(Intent(this, TourListActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.menuBuilding).setOnClickListener {
            startActivity(Intent(this, BuildingListActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.menuHotels).setOnClickListener {
            // All three POI entries open the same PoiListActivity and differ only in the PoiType
            // passed under the "type" key.
            startActivity(Intent(this, PoiListActivity::class.java).putExtra("type", PoiType.hotel))
        }
        findViewById<ConstraintLayout>(R.id.menuRestaurants).setOnClickListener {
            startActivity(Intent(this, PoiListActivity::class.java).putExtra("type", PoiType.restaurant))
        }
        findViewById<ConstraintLayout>(R.id.menuEntertainment).setOnClickListener {
            startActivity(Intent(this, PoiListActivity::class.java).putExtra("type", PoiType.experience))
        }
        findViewById<ConstraintLayout>(R.id.menuInformation).setOnClickListener {
            startActivity(Intent(this, InfoActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.menuSettings).setOnClickListener {
            startActivity(Intent(this, SetupActivity::class.java).apply {
                // If SetupActivity is already in the task, the activities above it are finished
                // and it comes to the front, so no second copy is stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }
    }

    /**
     * The tiles repeat the drawer's destinations with the same intents and extras, but there is no
     * settings tile.
     */
    private fun addListMenuClickListeners() {
        findViewById<ConstraintLayout>(R.id.buildings).setOnClickListener {
            startActivity(Intent(this, BuildingListActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.tours).setOnClickListener {
            startActivity(Intent(this, TourListActivity::class.java))
        }
        findViewById<ConstraintLayout>(R.id.hotels).setOnClickListener {
            startActivity(Intent(this, PoiListActivity::class.java).putExtra("type", PoiType.hotel))
        }
        findViewById<ConstraintLayout>(R.id.restaurants).setOnClickListener {
            startActivity(Intent(this, PoiListActivity::class.java).putExtra("type", PoiType.restaurant))
        }
        findViewById<ConstraintLayout>(R.id.entertainment).setOnClickListener {
            startActivity(Intent(this, PoiListActivity::class.java).putExtra("type", PoiType.experience))
        }
        findViewById<ConstraintLayout>(R.id.informations).setOnClickListener {
            startActivity(Intent(this, InfoActivity::class.java))
        }
    }

    /**
     * Each branch sets the flag, the list visibility and the arrow together: open means VISIBLE
     * with a 180° arrow, closed means GONE with a 0° arrow.
     */
    private fun manageBuildingTypeOpenState() {
        if (isMenuBuildingTypeOpen) {
            isMenuBuildingTypeOpen = false
            val typeList = findViewById<LinearLayout>(R.id.typeList)
            typeList.visibility = View.GONE

            val arrow = findViewById<ImageView>(R.id.buildingArrow)
            arrow.rotation = 0f
        } else {
            isMenuBuildingTypeOpen = true
            val typeList = findViewById<LinearLayout>(R.id.typeList)
            typeList.visibility = View.VISIBLE

            val arrow = findViewById<ImageView>(R.id.buildingArrow)
            arrow.rotation = 180f
        }
    }
}
