package course

/** The activity's component as its inject() casts it; it injects nothing. */
interface BookFilterComponent
