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
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * single gives one shared instance for the app's lifetime; viewModel gives one instance per owning
 * screen, kept across configuration changes.
 */
private val appModule = module {
    //features
    viewModel { VideoPlayerViewModel(get()) }
    viewModel { VideoEditorViewModel(get()) }
    // Each get() resolves by the constructor's parameter type, so that type needs exactly one
    // unnamed single here.
    viewModel { CameraViewModel(get()) }
    viewModel { GalleryMediaViewModel(get()) }
    viewModel { CarouselMediaViewModel(get()) }
    viewModel { PermissionViewModel() }
    viewModel { SplashViewModel(get()) }
    viewModel { SettingsViewModel(get()) }
    viewModel { SupportViewModel(get()) }

    //platform components
    single(named("appPrefProvider")) { PreferencesStore(androidApplication(), androidApplication().getSharedPreferences("blackshoot_v2", Context.MODE_PRIVATE)) }
    // Two PreferencesStore singles exist, so both are named and MediaRepositoryImpl fetches each by
    // name; a plain get() for PreferencesStore would be ambiguous.
    single(named("defaultPrefProvider")) { PreferencesStore(androidApplication(), PreferenceManager.getDefaultSharedPreferences(androidApplication())) }
    single { Analytics(androidApplication()) }
    single { MediaDiskProvider(androidApplication()) }
    // As a single, one Selection is shared by every consumer, so they all see the same selection
    // state.
    single { Selection() }

    //core
    single { MediaRepositoryImpl(get(), get(named("appPrefProvider")), get(named("defaultPrefProvider")), get(), get()) as MediaRepository }
}

val modules = listOf(appModule)
