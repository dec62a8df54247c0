package com.elberex.learningprograms.screens.details

/** The program details page as its presenter drives it. */
interface LearningProgramDetailsView
