package app.source

import app.resource.Resource

/** Resources of its own, and onRequest, told of each name asked for. */
class Dispatcher(val resources: Map<String, Resource>, val onRequest: (String) -> Unit)
