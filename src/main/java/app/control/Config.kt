package app.control

/** The settings a Controller is built with. */
class Config
