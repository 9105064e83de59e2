package tasks

import app.quiz2.BookRepositoryManager

/** The book store action RepositoryService is handed (AppHelpers.createRepositoryService builds kind 24). */
class TaggedAction(
    val bookRepositoryManager: BookRepositoryManager,
    val kind: Int,
)
