/*
 * Turns any View into a map marker icon by measuring it, laying it out and drawing it into a
 * bitmap off screen.
 */
package eu.weldador.zengomaps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * Draws a view, at the size it asks for, into a marker icon.
 */
class MarkerHelper {

    fun getMarkerView(view: View): BitmapDescriptor {
        // Layout gives the view its measured bounds, which it needs in order to draw.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // A view that measures zero wide or high makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

}
