package jsonencoder

/** A JSON encoder; its settings say how each class is written. */
class JsonEncoder(val settings: Any)
