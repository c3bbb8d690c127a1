package app.cache.pagestate

/** An effect of the widget editor's view model that the editor screen carries out (PickerEffectHandler). */
interface PickerEffect
