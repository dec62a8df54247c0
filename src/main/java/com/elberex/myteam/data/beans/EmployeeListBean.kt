package com.elberex.myteam.data.beans

/** An employee of a manager's team. */
class EmployeeListBean(val id: Int, val firstName: String, val lastName: String)
