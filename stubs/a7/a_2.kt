// Stand-in for an obfuscated class of the DivKit SDK (not served): only the members the app uses.
package a7

class a_2
