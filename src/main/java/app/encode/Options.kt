package app.encode

/** The options an encode runs with. */
class Options
