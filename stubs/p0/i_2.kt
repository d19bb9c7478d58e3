// Stand-in for an obfuscated profileinstaller executor (Runnable::run): runs each task at once on
// the calling thread.
package p0

import java.util.concurrent.Executor

class i_2 : Executor {
    override fun execute(command: Runnable) = command.run()
}
