// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package C7

interface d_2
