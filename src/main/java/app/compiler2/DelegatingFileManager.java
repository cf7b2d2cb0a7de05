package app.compiler2;

import files.FileHandle;
import files.FileObject;
import files.StandardLocation;

import java.io.File;
import java.util.Iterator;

/** FileManager that delegates to two component managers.
  */
public class
DelegatingFileManager
  implements files.FileManager
{
  /**
   * Variant that also serves the module-manager calls, sending them straight to locationManager,
   * which is also the secondary delegate.
   */
  public static final class
  DelegatingLocationFileManager
    extends DelegatingFileManager
    implements files.ModuleFileManager
  {
    public final files.ModuleFileManager locationManager;

    public DelegatingLocationFileManager(
      files.FileManager moduleManager,
      files.ModuleFileManager locationManager)
    {
      // locationManager doubles as the secondary, so locations the primary lacks and the module
      // queries reach the same object.
      super( moduleManager, locationManager);

      this.locationManager = locationManager;
    }

    @Override
    public final Iterable<? extends File>
    listLocationRoots(Location location)
    {
      return locationManager.listLocationRoots( location);
    }

    @Override
    public final boolean
    isSameFile(FileHandle a, FileHandle b)
    {
      return locationManager.isSameFile( a, b);
    }

    @Override
    public final Iterable
    listPaths( java.util.ArrayList pathIndex)
    {
      return locationManager.listPaths( pathIndex);
    }

    @Override
    public final Iterable
    getLocationRoots(StandardLocation location)
    {
      return locationManager.getLocationRoots( location);
    }
  }


  public final files.FileManager primary;
  public final files.FileManager secondary;

  public
  DelegatingFileManager(files.FileManager primary, files.FileManager secondary)
  {
    this.primary = primary;
    this.secondary = secondary;
  }

  @Override
  public final FileObject
  createFileObjectWithSibling(Location location, String packageName, FileObject.Kind kind, FileHandle sibling)
  {
    // Every location-based call goes through selectDelegate, so the primary wins whenever it has
    // the location.
    return selectDelegate(location).
      createFileObjectWithSibling( location, packageName, kind, sibling);
  }

  @Override
  public final FileObject
  createFileObject(Location location, String relativeName, FileObject.Kind kind)
  {
    return selectDelegate(location).
      createFileObject(location, relativeName, kind);
  }

  @Override
  public final boolean
  isValidServiceName(String serviceName, Iterator<String> classNames)
  {
    // Service-name checks always go to the secondary, since no location is given to choose by.
    return secondary.isValidServiceName(serviceName, classNames);
  }

  @Override
  public final Iterable
  listFiles(Location location, String packageName, java.util.AbstractSet options, boolean recurse)
  {
    return selectDelegate(location).listFiles(location, packageName, options, recurse);
  }

  @Override
  public final String
  inferBinaryName(Location location)
  {
    return selectDelegate(location).inferBinaryName(location);
  }

  @Override
  public final Location
  getFileForInput(StandardLocation location, FileObject fileObj)
  {
    return selectDelegate(location).getFileForInput(location, fileObj);
  }

  /**
   * Not final, so the nested variant can route this to locationManager. The base class sends it to
   * the secondary.
   */
  @Override
  public boolean isSameFile(FileHandle a, FileHandle b)
  {
    return secondary.isSameFile( a, b);
  }

  @Override
  public final void close()
  {
    // The primary closes first. If its close throws, the secondary is never closed.
    primary.close();
    secondary.close();
  }

  @Override
  public final int
  hasDefaultLocation(String moduleName)
  {
    return secondary.hasDefaultLocation(moduleName);
  }

  @Override
  public final FileHandle
  getFileForOutput(Location location, String file, FileHandle sibl)
  {
    return selectDelegate(location).getFileForOutput(location, file, sibl);
  }


  @Override
  public final void flush()
  {
    // Same order as close: if the primary throws, the secondary is not flushed.
    primary.flush();
    secondary.flush();
  }

  @Override
  public final Iterable
  listLocations(StandardLocation location)
  {
    return selectDelegate(location).listLocations(location);
  }

  @Override
  public final boolean
  isLocationPresent(Location location)
  {
    // A location counts as present if either delegate has it.
    return primary.isLocationPresent( location) ||
      secondary.isLocationPresent( location);
  }

  @Override
  public final Location
  getJavaFileForInput(StandardLocation location, String className)
  {
    return selectDelegate(location).getJavaFileForInput(location, className);
  }

  @Override
  public final boolean
  handleOption(Location location, FileHandle arg)
  {
    return selectDelegate(location).handleOption(location, arg);
  }

  @Override
  public final String
  inferBinaryNameOf(Location location, FileObject fileObj)
  {
    return selectDelegate(location).inferBinaryNameOf(location, fileObj);
  }

  @Override
  public final ClassLoader
  getClassLoader(StandardLocation location)
  {
    return selectDelegate(location).getClassLoader(location);
  }

  // The primary manager handles the locations it has; everything else goes to the secondary one.
  public final files.FileManager
  selectDelegate(Location location)
  {
    // The secondary is the fallback even when it lacks the location too, so unknown locations
    // always end up there.
    if( primary.isLocationPresent( location))
      return primary;
    return secondary;
  }

  @Override
  public final java.util.ServiceLoader
  getServiceLoader(java.lang.Class service)
  {
    // The loader always comes from whichever delegate has ANNOTATION_PROCESSOR_MODULE_PATH,
    // whatever the service.
    return selectDelegate(StandardLocation.ANNOTATION_PROCESSOR_MODULE_PATH). getServiceLoader(service);
  }
}
