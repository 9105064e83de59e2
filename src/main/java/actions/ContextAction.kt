package actions

import android.content.Context
import app.quiz2.BookRepositoryManager

/** The context-bound book store action RepositoryService is handed (AppHelpers.createRepositoryService builds kind 3). */
class ContextAction(
    val context: Context,
    val bookRepositoryManager: BookRepositoryManager,
    val kind: Int,
)
