#!/usr/bin/perl
# Plain stand-in for DSC's Teradata Perl converter (scripts/perl/sqlTDtoGS.pl), which no registry serves: it
# translates nothing, it copies each file of --input-folder= into --output-folder=. Core Perl only.
use strict;
use warnings;
use File::Copy;
use File::Spec;

my %opt;
for my $arg (@ARGV) {
    $opt{$1} = $2 if $arg =~ /^--([\w-]+)=(.*)$/;
}
my ($in, $out) = @opt{'input-folder', 'output-folder'};
die "--input-folder= and --output-folder= are required\n" unless defined $in && defined $out;

opendir(my $dh, $in) or die "Input folder $in cannot be read: $!\n";
for my $name (sort readdir $dh) {
    my $file = File::Spec->catfile($in, $name);
    next unless -f $file;
    copy($file, File::Spec->catfile($out, $name)) or die "Copying $file failed: $!\n";
    print "Migrated $name to $out\n";
}
closedir $dh;
