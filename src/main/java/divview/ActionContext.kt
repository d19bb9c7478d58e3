package divview

/** Where an action runs: the data tag id, the card's log id and the action's log id. */
data class ActionContext(val dataTagId: String, val cardLogId: String, val actionLogId: String)
