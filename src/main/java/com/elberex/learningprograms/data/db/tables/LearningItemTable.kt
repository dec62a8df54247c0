/*
 * Stores one learning track or program from the server as a row of "learning_items". The dto
 * constructor turns the server's entity type into the app's content type and builds the string key
 * from it with LearningItemId. It also replaces each missing field by a default, so only imageUrl,
 * deadlineTime and trackOrder can be null afterwards. The lists are copied into ArrayLists and
 * stored as serialized values. ORMLite uses the no-arg constructor when it reads rows.
 */
package com.elberex.learningprograms.data.db.tables

import com.elberex.core.data.ContentType
import com.elberex.core.features.is_new.data.network.EventPostDto
import com.elberex.learningprograms.data.LearningItemId
import com.elberex.learningprograms.data.api.response.LearningItemDto
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/** A stored learning item; entityType holds the app's type ("trajectory" or "learning_programs"). */
@DatabaseTable(tableName = "learning_items")
class LearningItemTable() {

    /** The programs of a track, in the track's order. */
    class TrackOrder(val programIds: ArrayList<Int>) : Serializable

    /**
     * The key is "<server type>_<entityId>", so a track and a program with the same numeric id get
     * different rows.
     */
    @DatabaseField(id = true, columnName = "id")
    var id: String = ""

    @DatabaseField(columnName = "entity_type")
    var entityType: String = ""

    @DatabaseField(columnName = "entity_id")
    var entityId: Int = 0

    @DatabaseField(columnName = "module_id")
    var moduleId: Int = 0

    @DatabaseField(columnName = "category_id")
    var categoryId: Long = 0

    @DatabaseField(columnName = "category_name")
    var categoryName: String = ""

    @DatabaseField(columnName = "is_direct_available")
    var isDirectAvailable: Boolean = true

    @DatabaseField(columnName = "order")
    var order: Int = 0

    @DatabaseField(columnName = "updated_at")
    var updatedAt: Int = 0

    /**
     * TrackOrder and MaterialDto are stored by Java serialization, so changing those classes can
     * make older rows unreadable.
     */
    @DatabaseField(columnName = "track_order", dataType = DataType.SERIALIZABLE)
    var trackOrder: TrackOrder? = null

    @DatabaseField
    var name: String = ""

    @DatabaseField
    var description: String = ""

    @DatabaseField
    var imageUrl: String? = null

    @DatabaseField
    var isRequired: Boolean = false

    @DatabaseField
    var inRating: Boolean = false

    @DatabaseField
    var isOfflineAvailable: Boolean = false

    @DatabaseField
    var deadlineTime: Int? = null

    @DatabaseField
    var deadlineWarning: Long = 0

    @DatabaseField
    var maxPoints: Int = 0

    @DatabaseField
    var countComments: Int = 0

    @DatabaseField
    var countNewComments: Int = 0

    @DatabaseField
    var markCount: Int = 0

    @DatabaseField
    var mark: Float = 0f

    @DatabaseField
    var isFeedbackAvailable: Boolean = false

    @DatabaseField
    var isFeedbackCommentAvailable: Boolean = false

    @DatabaseField
    var isAnotherUserFeedbackAvailable: Boolean = false

    @DatabaseField
    var allowCommenting: Boolean = false

    @DatabaseField
    var certificatesCount: Int = 0

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var tags: ArrayList<String> = arrayListOf()

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var materials: ArrayList<LearningItemDto.MaterialDto> = arrayListOf()

    constructor(dto: LearningItemDto) : this() {
        // Maps the server type to the app type, e.g. "learning_track" to
        // ContentType.LearningTrack. Any other value is kept as sent, and null gives "".
        entityType = when (dto.entityType) {
            EventPostDto.EntityTypeLearningTrack -> ContentType.LearningTrack
            EventPostDto.EntityTypeLearningProgram -> ContentType.LearningProgram
            else -> dto.entityType ?: ""
        }
        entityId = dto.id
        // This must run after entityType and entityId are set. LearningItemId maps the app type
        // back to the server name, so a track with id 5 gets the key "learning_track_5".
        id = LearningItemId.get(entityType, entityId)
        moduleId = dto.moduleId ?: 0
        categoryId = dto.category?.id ?: 0
        categoryName = dto.category?.name ?: ""
        // Missing availability counts as available (true), while the other missing flags become
        // false.
        isDirectAvailable = dto.isDirectAvailable ?: true
        order = dto.order ?: 0
        updatedAt = dto.updatedAt ?: 0
        // A null list stays null rather than becoming an empty order.
        trackOrder = dto.trackOrder?.let { TrackOrder(ArrayList(it)) }
        name = dto.name ?: ""
        description = dto.description ?: ""
        // Only the origin image's url is kept, and a null anywhere in the chain leaves imageUrl
        // null.
        imageUrl = dto.image?.origin?.url
        isRequired = dto.isRequired ?: false
        inRating = dto.inRating ?: false
        isOfflineAvailable = dto.isOfflineAvailable ?: false
        // deadlineTime stays null when there is no deadline, while deadlineWarning falls back to
        // 0.
        deadlineTime = dto.deadline?.time
        deadlineWarning = dto.deadline?.warning ?: 0
        maxPoints = dto.maxPoints ?: 0
        countComments = dto.countComments ?: 0
        countNewComments = dto.countNewComments ?: 0
        markCount = dto.markCount ?: 0
        mark = dto.mark ?: 0f
        isFeedbackAvailable = dto.isFeedbackAvailable ?: false
        isFeedbackCommentAvailable = dto.isFeedbackCommentAvailable ?: false
        isAnotherUserFeedbackAvailable = dto.isAnotherUserFeedbackAvailable ?: false
        allowCommenting = dto.allowCommenting ?: false
        certificatesCount = dto.certificatesCount ?: 0
        // The copies have to be ArrayLists because the fields are declared that way and are stored
        // serialized; a null list gives an empty one.
        tags = ArrayList(dto.tags.orEmpty())
        materials = ArrayList(dto.materials.orEmpty())
    }
}
