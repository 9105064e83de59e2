// The type-0 branches of the merged AudioServiceConnection: the Play Billing client's own service
// connection (ServiceConnectionImpl), library internals kept here out of the build.
package app.audio

import servicetasks.ServiceConnectedTask

    // onServiceConnected
            0 -> {
                val serviceHolder = target as AudioServiceHolder
                serviceHolder.logger.log(
                    "ServiceConnectionImpl.onServiceConnected(%s)",
                    name
                )
                // Type 0 does no work in the callback itself; the connected task runs on the
                // holder's handler.
                val runnable = ServiceConnectedTask(this, service)
                serviceHolder.handler().post(runnable)
            }


    // onServiceDisconnected
            0 -> {
                val serviceHolder = target as AudioServiceHolder
                serviceHolder.logger.log(
                    "ServiceConnectionImpl.onServiceDisconnected(%s)",
                    name
                )
                val serviceRunnable = AudioServiceTask(this, 1)
                serviceHolder.handler().post(serviceRunnable)
            }
