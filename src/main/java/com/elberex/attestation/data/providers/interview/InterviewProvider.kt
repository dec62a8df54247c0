/*
 * Gives DAO access to the interviews table of the attestation database, adding nothing to
 * DaoExtender.
 */
package com.elberex.attestation.data.providers.interview

import com.elberex.attestation.data.db.AttestationDaoProvider
import com.elberex.attestation.data.db.interview.Interview
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject

class InterviewProvider @Inject constructor(provider: AttestationDaoProvider) :
    DaoExtender<Int, Interview>(provider, Interview::class.java)
