package model

/** An item of a pick list: a stored voice message of the retail edition. */
class EventItem(val id: String, val name: String)
