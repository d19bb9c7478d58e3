// Stand-in for an obfuscated class of an outside layout SDK (not served): only the members the app uses.
package Y5

enum class a_2 { DEBUG, INFO, WARNING, ERROR }
