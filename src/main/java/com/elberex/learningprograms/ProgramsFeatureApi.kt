package com.elberex.learningprograms

import javax.inject.Inject

/** What the learning programs module offers to other modules. */
class ProgramsFeatureApi @Inject constructor()
