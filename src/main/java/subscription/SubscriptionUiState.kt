package subscription

/** The plan screen's state, as the plan view reads it. */
typealias SubscriptionUiState = app.subscription.PlanUiState
