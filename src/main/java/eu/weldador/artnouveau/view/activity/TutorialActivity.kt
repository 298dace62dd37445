/*
 * Shows a swipeable tutorial with a page indicator; its button marks the first run as done and
 * opens MainActivity.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.viewpager.widget.ViewPager

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.view.adapter.TutorialPagerAdapter

import me.relex.circleindicator.CircleIndicator

class TutorialActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tutorial)

        findViewById<Button>(R.id.toAppButton)
                .setOnClickListener {
                    preferences.isFirstRun = false
                    startActivity(Intent(this, MainActivity::class.java))
                }
    }

    override fun onStart() {
        super.onStart()

        // Attaches a new adapter each time the activity starts; the indicator is bound afterwards
        // so it reads this pager's pages.
        findViewById<ViewPager>(R.id.pager).adapter = TutorialPagerAdapter(this)

        // Keeps one page on each side of the current one loaded.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 1

        findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById(R.id.pager))
    }
}
