/*
 * Supplies a ViewPager with a fixed set of four tutorial pages, each pairing a drawable with a
 * string resource. instantiateItem inflates a page, fills its image and text, adds it to the
 * container and returns the view itself as the page key. isViewFromObject and destroyItem both
 * rely on that key being the same view.
 */
package eu.weldador.artnouveau.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.TutorialPage

class TutorialPagerAdapter(context: Context) : PagerAdapter() {

    companion object {
        private val tutorialPages = listOf(
            TutorialPage(R.drawable.tutorial_1, R.string.tutorial_1),
            TutorialPage(R.drawable.tutorial_2, R.string.tutorial_2),
            TutorialPage(R.drawable.tutorial_3, R.string.tutorial_3),
            TutorialPage(R.drawable.tutorial_4, R.string.tutorial_4)
        )
    }

    private val context: Context = context
    private var layoutInflater: LayoutInflater = context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = tutorialPages.size

    /**
     * The key compared here is the view returned by instantiateItem, and the cast assumes the item
     * layout's root is a ConstraintLayout.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj as ConstraintLayout

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = layoutInflater.inflate(R.layout.item_pager_tutorial, container, false)
        val image = view.findViewById<ImageView>(R.id.image)
        val text = view.findViewById<TextView>(R.id.text)
        image.setImageResource(tutorialPages[position].drawableResourceId)
        text.text = context.getText(tutorialPages[position].stringResourceId)
        // The pager expects instantiateItem to attach the page itself, and destroyItem later
        // removes this same view.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as ConstraintLayout)
    }
}
