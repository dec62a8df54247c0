package com.elberex.learningprograms.services

/** A program of a track in the track's order. */
class TrackNodeDto(val id: Int = 0, val isLocked: Boolean = false)

class TrackNodesDto(val nodes: List<TrackNodeDto>? = null)

/** type: "available" (with the program's id), "retry", "delay" or "completed". */
class NextNodeDto(val type: String? = null, val id: Int? = null)
