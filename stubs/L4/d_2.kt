// Stand-in for an obfuscated class of an outside layout SDK (not served): only the members the app uses.
package L4

class d_2
