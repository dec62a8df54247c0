/*
 * A phone variant of LearningProgramDetailsScreen, typed to the details view, with nothing added.
 */
package com.elberex.learningprograms.screens.details

class PhoneLearningProgramDetailsScreen : LearningProgramDetailsScreen<LearningProgramDetailsView>()
