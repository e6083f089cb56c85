/*
 * Sets up the application process: the base context passes through LocaleManager before attachment
 * and MultiDex is installed, then onCreate starts Koin with the shared module list and stores this
 * instance for getInstance.
 */
package com.cyvito.android.blackshoot

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.support.multidex.MultiDex
import com.cyvito.android.blackshoot.di.modules
import com.cyvito.android.blackshoot.misc.ads.LocaleManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class Bootstrap : Application() {

	companion object {

		private lateinit var application: Bootstrap

		/**
		 * Throws UninitializedPropertyAccessException if called before onCreate has assigned
		 * application.
		 */
		fun getInstance() = application
	}


	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(LocaleManager.wrapContext(base))
		MultiDex.install(this)
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		LocaleManager.wrapContext(this)
	}

	override fun onCreate() {
		super.onCreate()

		startKoin {
			androidContext(this@Bootstrap)
			modules(modules)
		}

		application = this
	}
}
