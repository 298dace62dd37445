package eu.weldador.artnouveau.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.journeyapps.barcodescanner.BarcodeCallback

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.utils.Constants

import kotlinx.android.synthetic.main.activity_barcode_scanner.*

/**
 * Scans one code and returns its text under [Constants.QR_TYPE_RAW] with RESULT_OK; back returns
 * RESULT_CANCELED without data.
 */
class BarcodeScannerActivity : BaseActivity() {

    /**
     * Kept as a property so a decoded result can be handed to it without a camera.
     */
    val barcodeCallback = BarcodeCallback { result ->
        setResult(Activity.RESULT_OK, Intent().putExtra(Constants.QR_TYPE_RAW, result.text))
        // finish follows setResult, and the caller receives the text once this activity closes.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner)

        barcodeScanner.setStatusText(getString(R.string.barcode_scanner_prompt))
        // decodeSingle stops decoding after the first result, so the callback fires at most once.
        barcodeScanner.decodeSingle(barcodeCallback)

        // The camera opens in onResume; once the permission dialog closes, onResume runs again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 0)
        }
    }

    override fun onResume() {
        super.onResume()
        barcodeScanner.resume()
    }

    override fun onPause() {
        // The scanner pauses before super.onPause, so the camera is let go while the activity is
        // still resumed.
        barcodeScanner.pause()
        super.onPause()
    }
}
