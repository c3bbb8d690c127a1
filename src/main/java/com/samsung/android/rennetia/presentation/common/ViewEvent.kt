package com.samsung.android.rennetia.presentation.common

/** An event a screen sends to its view model (base.BaseViewModel's E). */
interface ViewEvent
