package com.elberex.core.features.is_new.data.network

/** Body of PUT process/events: the batch of events. */
class ProcessEventsPostDto(val events: List<EventPostDto>)
