/*
 * Each class is one piece of a list item. ComponentData keys pieces by their class, so an item
 * holds at most one of each kind. A second piece of the same class replaces the first.
 */
package com.elberex.core.data

import androidx.annotation.DrawableRes
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.commonresources.data.api.Image
import com.elberex.core.providers.ErrorDesc

// The components an item of a list is made of (see ComponentData).

class IdComponent(val id: Int)

class TitleComponent(val title: String?)

class DescriptionComponent(val description: String?)

class TitleDescriptionComponent(val title: String, val description: String, val color: Int)

class CategoryComponent(val category: String)

class PointsComponent(val points: Int)

class ItemComponent(val item: Any)

class ImageComponent(val image: Image)

class ImageErrorComponent(@DrawableRes val drawableRes: Int)

class ImageErrorDescComponent(val errorDesc: ErrorDesc)

class StatusComponent(val statusMaterials: List<StatusMaterial>?)

class DownloadStatusStringComponent(val status: String?)

class ProgressComponent(val count: Float)

/**
 * As an object it has one shared instance whose presence alone acts as a flag; adding it twice
 * keeps one entry.
 */
object IsNewComponent

object IsLockComponent

object HasCommentComponent
