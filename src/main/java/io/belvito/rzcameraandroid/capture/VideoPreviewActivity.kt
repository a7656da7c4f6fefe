/*
 * Plays a captured video file with ExoPlayer and lets the user keep it or discard it.
 * preparePlayer builds the player from the first cache entry and resumes from the saved window,
 * position and play state. releasePlayer stores those values before releasing, so the next prepare
 * continues where playback stopped. The lifecycle callbacks pick one prepare/release pair by SDK
 * level. Done returns RESULT_OK and finishes, while delete trims the cache list and closes once it
 * is empty.
 */
package io.belvito.rzcameraandroid.capture

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import io.belvito.rzcameraandroid.R
import belrevel.flow.BelreVel
import io.belvito.rzcameraandroid.model.BelreVelResponse
import java.io.File

/**
 * Shows entry 0 of BelreVel's image cache (where videos go) and offers done and delete buttons.
 */
class VideoPreviewActivity : AppCompatActivity() {
    /**
     * Null while no player is live; releasePlayer sets it back to null so that onResume can tell
     * whether to prepare again.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Playback state carried across release and prepare, starting at window 0, position 0 and
     * autoplay on first use.
     */
    private var playWhenReady = true
    private var currentFile: File? = null
    private var windowIndex = 0
    private var playbackPosition = 0L

    private fun hideSystemUi() {
        val view = findViewById<PlayerView>(R.id.video_view)
        view.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
    }

    private fun preparePlayer() {
        // Assumes the request list is not empty and its first entry is an BelreVelResponse.
        val response = BelreVel.getImageCache().capturedImageUris[0] as BelreVelResponse
        val imageFromUri = response.imageUri
        // Returns without building a player when the entry has no path or the file is missing, so
        // player stays null.
        if (imageFromUri == null) return
        currentFile = File(imageFromUri)
        if (currentFile?.exists() != true) return
        val uri = Uri.fromFile(currentFile)
        player = SimpleExoPlayer.Builder(this).build()
        findViewById<PlayerView>(R.id.video_view).player = player
        val mediaSource = buildMediaSource(uri)
        player?.playWhenReady = playWhenReady
        // The seek comes before prepare, and prepare's two false flags keep that position and
        // state instead of resetting them, so the restored point is where playback starts.
        player?.seekTo(windowIndex, playbackPosition)
        player?.prepare(mediaSource, false, false)
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(
            this, Util.getUserAgent(
                this,
                "rz_camera_module"
            )
        )
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    private fun releasePlayer() {
        // Reads the state before release, because a released player can no longer report it.
        player?.let {
            playWhenReady = it.playWhenReady
            playbackPosition = it.currentPosition
            windowIndex = it.currentWindowIndex
            it.release()
            player = null
        }
    }

    private fun deleteCurrentMedia() {
        // Entry 0 is removed on every tap; the file is deleted and the activity finished only when
        // this empties the list, and no result is set on that path.
        BelreVel.getImageCache().capturedImageUris.removeAt(0)
        if (BelreVel.getImageCache().capturedImageUris.isEmpty()) {
            try {
                currentFile?.let {
                    it.delete()
                }
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_preview)
        val doneButton: ImageButton = findViewById(R.id.doneButton)
        doneButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setResult(Activity.RESULT_OK, Intent().putExtra("result", true))
                finish()
            }
        })
        val deleteButton: ImageButton = findViewById(R.id.deleteButton)
        deleteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                deleteCurrentMedia()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // The onPause/onResume pair runs only when Util.SDK_INT is below 24, and onStart/onStop only when
        // it is above 23. For an integer, exactly one pair applies.
        if (Util.SDK_INT < 24) {
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        // On SDK 24 and up, onStart has normally built the player already, so this only retries
        // while player is still null.
        if (Util.SDK_INT < 24 || player == null) {
            preparePlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        // Example: with SDK_INT 23 this test is false, and onResume prepares the player instead.
        if (Util.SDK_INT > 23) {
            preparePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }
}
