package com.cyvito.android.blackshoot.di

import android.content.Context
import android.support.v7.preference.PreferenceManager
import com.cyvito.android.blackshoot.data.MediaRepository
import com.cyvito.android.blackshoot.data.MediaRepositoryImpl
import com.cyvito.android.blackshoot.data.provider.analytics.Analytics
import com.cyvito.android.blackshoot.data.provider.disk.MediaDiskProvider
import com.cyvito.android.blackshoot.data.provider.preferences.PreferencesStore
import com.cyvito.android.blackshoot.data.provider.selection.Selection
import com.cyvito.android.blackshoot.module.camera.CameraViewModel
import com.cyvito.android.blackshoot.module.carousel.CarouselMediaViewModel
import com.cyvito.android.blackshoot.module.gallery.GalleryMediaViewModel
import com.cyvito.android.blackshoot.module.permission.PermissionViewModel
import com.cyvito.android.blackshoot.module.settings.SettingsViewModel
import com.cyvito.android.blackshoot.module.splash.SplashViewModel
import com.cyvito.android.blackshoot.module.support.SupportViewModel
import com.cyvito.android.blackshoot.module.videoeditor.VideoEditorViewModel
import com.cyvito.android.blackshoot.module.videoplayer.VideoPlayerViewModel
import org.koin.android.architecture.ext.viewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module.applicationContext

/**
 * bean gives one shared instance for the app's lifetime; viewModel gives one instance per owning
 * screen, kept across configuration changes.
 */
private val appModule = applicationContext {
    //features
    viewModel { VideoPlayerViewModel(get()) }
    viewModel { VideoEditorViewModel(get()) }
    // Each get() resolves by the constructor's parameter type, so that type needs exactly one
    // unnamed bean here.
    viewModel { CameraViewModel(get()) }
    viewModel { GalleryMediaViewModel(get()) }
    viewModel { CarouselMediaViewModel(get()) }
    viewModel { PermissionViewModel() }
    viewModel { SplashViewModel(get()) }
    viewModel { SettingsViewModel(get()) }
    viewModel { SupportViewModel(get()) }

    //platform components
    bean("appPrefProvider") { PreferencesStore(androidApplication(), androidApplication().getSharedPreferences("blackshoot_v2", Context.MODE_PRIVATE)) }
    // Two PreferencesStore beans exist, so both are named and MediaRepositoryImpl fetches each by
    // name; a plain get() for PreferencesStore would be ambiguous.
    bean("defaultPrefProvider") { PreferencesStore(androidApplication(), PreferenceManager.getDefaultSharedPreferences(androidApplication())) }
    bean { Analytics(androidApplication()) }
    bean { MediaDiskProvider(androidApplication()) }
    // As a bean, one Selection is shared by every consumer, so they all see the same selection
    // state.
    bean { Selection() }

    //core
    bean { MediaRepositoryImpl(get(), get("appPrefProvider"), get("defaultPrefProvider"), get(), get()) as MediaRepository }
}

val modules = listOf(appModule)
