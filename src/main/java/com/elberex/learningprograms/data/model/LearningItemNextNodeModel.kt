package com.elberex.learningprograms.data.model

import com.elberex.commonresources.data.StatusMaterial
import com.elberex.learningprograms.data.models.LearningItemModel

/** What the track's next-node button does, with the track's status. */
class LearningItemNextNodeModel(val nextNode: NextNode, val trackStatus: StatusMaterial) {

    sealed class NextNode {
        class Available(val item: LearningItemModel) : NextNode()
        object Retry : NextNode()
        object Delay : NextNode()
        object Completed : NextNode()
    }
}
