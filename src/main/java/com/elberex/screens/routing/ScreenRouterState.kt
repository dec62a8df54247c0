package com.elberex.screens.routing

/** State a module router hands over to be kept (see BaseRouter.createState). */
open class ScreenRouterState
