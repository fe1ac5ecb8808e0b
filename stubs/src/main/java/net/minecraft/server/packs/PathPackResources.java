// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a pack in a folder, which lists the files under <root>/<data|assets>/<namespace>/<path>.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * The isBuiltin argument is ignored in this stub, while Minecraft keeps it for the pack.
 */
public class PathPackResources implements PackResources {
    private final String name;
    private final Path root;

    public PathPackResources(String name, Path root, boolean isBuiltin) {
        this.name = name;
        this.root = root;
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        try (Stream<Path> namespaces = Files.list(root.resolve(type.m_10305_()))) {
            return namespaces.filter(Files::isDirectory).map(dir -> dir.getFileName().toString()).collect(Collectors.toCollection(TreeSet::new));
        } catch (IOException e) {
            return Set.of();
        }
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, BiConsumer<ResourceLocation, Path> output) {
        Path namespaceDir = root.resolve(type.m_10305_()).resolve(namespace);
        if (!Files.isDirectory(namespaceDir.resolve(path))) return;
        try (Stream<Path> files = Files.walk(namespaceDir.resolve(path))) {
            files.filter(Files::isRegularFile).sorted().forEach(file ->
                    output.accept(new ResourceLocation(namespace, namespaceDir.relativize(file).toString().replace('\\', '/')), file));
        } catch (IOException e) {
            // This stub throws on a read error, while Minecraft logs it and goes on.
            throw new UncheckedIOException("Pack " + name + " could not be read", e);
        }
    }
}
