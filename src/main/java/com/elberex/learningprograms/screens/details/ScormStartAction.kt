/*
 * Acts as a no-argument callback that sends the SCORM open and start analytics events, then opens
 * the SCORM screen for one material.
 */
package com.elberex.learningprograms.screens.details

import kotlin.jvm.internal.Ref

internal class ScormStartAction(
    private val presenter: LearningProgramDetailsPresenter,
    private val materialId: Int?,
    private val title: String,
    private val programId: Int?,
    private val programName: String?,
    private val type: String,
    private val url: String,
    private val data: String,
    private val mobileIncompatibility: Boolean,
    private val downloadStatus: Ref.ObjectRef<String>,
    private val id: Int
) : () -> Unit {
    override fun invoke() {
        presenter.tracker.sendScormOpenEvent()
        presenter.tracker.sendScormStartEvent(
            materialId = materialId,
            materialTitle = title,
            programId = programId,
            programTitle = programName
        )
        // A web link is requested only when both materialId and programId are non-null; otherwise
        // an empty string is passed.
        val webLink = if (materialId != null && programId != null) {
            presenter.getWebLinkToMaterial(
                nodeId = programId,
                materialId = materialId,
                materialType = type
            )
        } else {
            ""
        }

        // downloadStatus is read from its shared reference at invoke time. In the analytics map,
        // missing ids become -1 and a missing program name becomes an empty string, so materialId
        // null gives content_id -1. The screen also receives ScormFinishCallback built with this
        // action's id.
        presenter.router.startScormScreen(
            title = title,
            url = url,
            data = data,
            mobileIncompatibility = mobileIncompatibility,
            webLinkToMaterial = webLink,
            downloadStatus = downloadStatus.element,
            analyticArgs = mapOf(
                "content_id" to (materialId ?: -1),
                "content_name" to title,
                "parent_id" to (programId ?: -1),
                "parent_name" to (programName ?: "")
            ),
            function = ScormFinishCallback(presenter, id)
        )
    }
}
