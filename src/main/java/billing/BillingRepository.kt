package billing

/** The app's Play Billing wrapper, which the store screens also know under this name. */
typealias BillingRepository = ui.sort.BillingRepository
