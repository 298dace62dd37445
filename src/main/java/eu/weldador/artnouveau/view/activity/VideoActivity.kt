/*
 * Reads its two strings from the starting Intent once in onCreate and starts playback straight
 * away; missing extras fall back to empty strings instead of failing.
 */
package eu.weldador.artnouveau.view.activity

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController

import eu.weldador.artnouveau.R

import kotlinx.android.synthetic.main.activity_video.*

/**
 * Plays the "url" extra with media controls, under a toolbar showing the "title" extra.
 */
class VideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        setSupportActionBar(toolbar)
        setToolbar(intent.getStringExtra("title") ?: "")

        val mediaController = MediaController(this)
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("url") ?: ""))
        // start only records the request until the video is prepared, so playback begins once
        // loading finishes.
        videoView.start()
    }
}
