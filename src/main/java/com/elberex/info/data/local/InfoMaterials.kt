package com.elberex.info.data.local

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** A knowledge-base material with its category. */
@DatabaseTable(tableName = "info_materials")
class InfoMaterial {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var categoryId: Int = 0
}

/** The user's state in a material: first view date in seconds (0: not viewed), liked, new. */
@DatabaseTable(tableName = "info_material_statistics")
class InfoMaterialStatistic() {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var viewDate: Int = 0

    @DatabaseField
    var isLiked: Boolean = false

    @DatabaseField
    var isNew: Boolean = false

    constructor(id: Int, viewDate: Int, isLiked: Boolean, isNew: Boolean) : this() {
        this.id = id
        this.viewDate = viewDate
        this.isLiked = isLiked
        this.isNew = isNew
    }
}

/** A material the user has seen, to be told to the server, with its category. */
@DatabaseTable(tableName = "info_material_is_new")
class InfoMaterialIsNew() {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var categoryId: Int = 0

    constructor(id: Int) : this() {
        this.id = id
    }
}

/** The first view of a material, to be told to the server. */
@DatabaseTable(tableName = "info_material_view_dates")
class InfoMaterialViewDate() {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var date: Int = 0

    constructor(id: Int, date: Int) : this() {
        this.id = id
        this.date = date
    }
}
