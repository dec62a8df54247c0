package com.elberex.learningprograms.data.repository

/** The track data of the review use cases; they call nothing on it yet. */
class TrajectoryRepository
