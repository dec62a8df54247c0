/*
 * Binds one DownloadComponentHolder to a row inflated from profile_download_item and checks the
 * texts, colours, image slots and DownloadProgressView state. It also records the click callbacks.
 * data builds a ComponentData with a fixed title, success status and description, plus an optional
 * type string, an optional download status string and any extra components. The same holder and
 * row serve every bind in a test, so each bind has to replace what the one before it set.
 */
package com.elberex.profile

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.commonresources.data.api.Image
import com.elberex.commonresources.views.DownloadProgressView
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.DownloadStatusStringComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.profile.screens.downloads.adapter.DownloadComponentHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadComponentHolderTest {
    /**
     * Callbacks are recorded in order, so the test can check both the order and the action of
     * each.
     */
    private val clicks = mutableListOf<Pair<ComponentData, String?>>()
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), androidx.appcompat.R.style.Theme_AppCompat)
    /**
     * Inflating with a parent but attachToRoot false applies the layout's params without adding
     * the row to that parent.
     */
    private val row = LayoutInflater.from(context).inflate(R.layout.profile_download_item, FrameLayout(context), false)
    private val holder = DownloadComponentHolder(row, object : OnComponentClickListener {
        override fun onComponentClick(data: ComponentData, action: String?) {
            clicks += data to action
        }
    })

    /**
     * A null type or status leaves that component out entirely.
     */
    private fun data(type: String?, status: String?, vararg components: Any) = ComponentData().apply {
        plusAssign(TitleComponent("Safety"))
        plusAssign(StatusComponent(listOf(StatusMaterial.SUCCESS)))
        plusAssign(DescriptionComponent("PDF"))
        type?.let { plusAssign(TypeStringComponent(it)) }
        status?.let { plusAssign(DownloadStatusStringComponent(it)) }
        components.forEach { plusAssign(it) }
    }

    /**
     * Only VISIBLE counts; GONE and INVISIBLE both give false.
     */
    private fun shown(id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun `the row shows the material, its image and download state, and taps tell the area`() {
        val material = data("material", "downloading", ImageComponent(Image("http://a/1.png")), ProgressComponent(42f))
        holder.bind(material)
        assertEquals("Safety", row.findViewById<TextView>(R.id.title).text.toString())
        with(row.findViewById<TextView>(R.id.description)) {
            assertEquals("PDF", text.toString())
            // The SUCCESS status colours the description with status_success.
            assertEquals(context.getColor(R.color.status_success), currentTextColor)
        }
        // A material uses the wide image slot and hides the small one.
        assertEquals(listOf(true, false), listOf(shown(R.id.image_wide_back), shown(R.id.image)))
        val download = row.findViewById<DownloadProgressView>(R.id.download)
        // The progress of 42f is shown as 42.
        assertEquals(42, download.progress)
        assertEquals("Downloading", download.contentDescription)

        row.findViewById<View>(R.id.download_container).performClick()
        row.performClick()
        // A tap on the download area reports a null action, and a tap on the row reports
        // action_go_to_details.
        assertEquals(listOf<Pair<ComponentData, String?>>(material to null, material to "action_go_to_details"), clicks)
    }

    @Test
    fun `info uses the small image, no image shows both slots, and statuses map to states`() {
        // An info item uses the small image slot instead.
        holder.bind(data("info", null, ImageComponent(Image("http://a/1.png"))))
        assertEquals(listOf(false, true), listOf(shown(R.id.image_wide_back), shown(R.id.image)))
        // With no type and an ImageErrorComponent, both slots are shown.
        holder.bind(data(null, "deleted", ImageErrorComponent(android.R.drawable.ic_delete)))
        assertEquals(listOf(true, true), listOf(shown(R.id.image_wide_back), shown(R.id.image)))

        val download = row.findViewById<DownloadProgressView>(R.id.download)
        // An unknown status such as "other" falls back to the same "Download" state as "deleted".
        mapOf("deleted" to "Download", "error_no_space" to "No space left", "need_update" to "Update", "other" to "Download")
            .forEach { (status, state) ->
                holder.bind(data(null, status))
                assertEquals(state, download.contentDescription)
            }
    }
}
