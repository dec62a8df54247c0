package com.elberex.learningprograms.services.repo

/** Maps learning programs for the profile; the profile interactor only holds it. */
class LearningProgramMapper
