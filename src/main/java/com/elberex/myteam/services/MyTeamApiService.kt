/*
 * Asks the server for the employees in the team of the manager with the given id.
 */
package com.elberex.myteam.services

import com.elberex.myteam.data.beans.EmployeeListBean
import retrofit2.http.GET
import retrofit2.http.Path

interface MyTeamApiService {
    @GET("team/{managerId}/employees")
    suspend fun getEmployees(@Path("managerId") managerId: Int): List<EmployeeListBean>
}
